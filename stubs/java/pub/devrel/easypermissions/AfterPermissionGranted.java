// Stand-in for EasyPermissions, support-library flavour (pub.devrel:easypermissions 2.x; the served
// 3.0.0 needs AndroidX): marks the method to run again once the permissions of a request code are
// all granted.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
