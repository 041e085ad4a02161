#!/bin/sh
# One-step build + unit tests: installs Debian's aapt and framework-res.apk if absent
# (root, as on CI), then runs Maven.
set -e
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends aapt android-framework-res
fi
# JSpeex (pure-Java Speex codec) is served by Debian, not by Maven Central
if [ ! -f /usr/share/java/jspeex.jar ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends libjspeex-java
fi
cd "$(dirname "$0")"
exec mvn -B test "$@"
