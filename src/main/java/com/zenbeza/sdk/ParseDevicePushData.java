/*
 * Decodes raw byte packets pushed by the device and passes each recognised one on to the
 * ZenbezaSDK singleton, to an Android broadcast, or to a media and volume controller. The
 * constructor stores the context, builds a ControlPlayer on the given Handler and calls
 * reFreshDeviceProduct. That method sets the device product and the old-temperature flag, which
 * parseByteData reads on every call. parseByteData runs three passes in order: an event chain
 * where at most one branch fires, a media-key chain gated by the product's controlPlayer flag, and
 * then, when the flag is set, an old-format temperature parse of the same packet.
 */
package com.zenbeza.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.zenbeza.bracelet.bean.BloodOxygenData;
import com.zenbeza.bracelet.bean.TemperatureBean;
import com.zenbeza.hw.bleservice.ControlPlayer;
import com.zenbeza.hw.bleservice.VLBleService;
import com.zenbeza.hw.bleservice.VLBleServiceManager;
import com.zenbeza.hw.bleservice.profile.BraceletGattAttributes;
import com.zenbeza.hw.bleservice.util.Keeper;
import com.zenbeza.hw.devicetype.DeviceProductFactory;
import com.zenbeza.hw.devicetype.pojo.BaseDeviceProduct;

import java.math.BigDecimal;
import java.util.UUID;

public class ParseDevicePushData {

    private Context mContext;
    private ControlPlayer controlPlayer;
    private ZenbezaSDK zenbezaSDK;
    private BaseDeviceProduct deviceProduct;
    /**
     * True only when the connected service UUID equals the SIX_BLE_SHIELD_SERVICE constant, and
     * then every packet also goes through the old temperature parse.
     */
    private boolean needParseOldTempData;

    /**
     * mContext must be assigned before reFreshDeviceProduct, because that method reads the stored
     * device type through it.
     */
    public ParseDevicePushData(Context context, Handler mHandler){
        mContext = context;
        controlPlayer = new ControlPlayer(context, mHandler);
        zenbezaSDK = ZenbezaSDK.getInstance();
        reFreshDeviceProduct();
    }

    /**
     * deviceProduct and needParseOldTempData change only here, so call this again after the stored
     * device type or the connected service changes.
     */
    public void reFreshDeviceProduct(){
        deviceProduct = DeviceProductFactory.createDeviceProduct(Keeper.getDeviceType(mContext));
        // If the service lookup throws, the catch leaves needParseOldTempData unchanged, so it
        // stays false after construction.
        try{
            if(VLBleServiceManager.getInstance().getVLBleService().UUID_BLE_SHIELD_SERVICE.equals(UUID.fromString(BraceletGattAttributes.SIX_BLE_SHIELD_SERVICE))){
                needParseOldTempData = true;
            }else{
                needParseOldTempData = false;
            }
        }catch(Exception e){

        }
    }

    //解析回调
    public void parseByteData(byte[] rx) {
        // Packets share a header: byte 0 is 0x5a and byte 2 is 0x00, byte 1 selects a group and
        // byte 3 the event. Each length check covers the highest index its branch reads, and at
        // most one branch of this chain runs.
        if (rx.length > 3 && rx[0] == 0x5a && rx[1] == 0x16 && rx[2] == 0x00 && rx[3] == (byte)0x81) {

            zenbezaSDK.onReceiveSittingRemind();

        }else if (rx != null && rx.length > 7 && rx[0] == 0x5a && rx[1] == 0x0D && rx[2] == 0x00 && rx[3] == 0x01) {
            // Bytes 4 to 7 form a big-endian step count.
            byte[] sportArray = {rx[4],rx[5],rx[6],rx[7]};
        	int sportStep = bytesToInt(sportArray);
        	Log.i("ParseDevicePushData", "sportStep="+sportStep);
            zenbezaSDK.stepCountChange(sportStep);

        } else if (rx.length > 4 && rx[0] == 0x5a&& rx[1] == 0x0D && rx[2] == 0x00 && rx[3] == 0x03) {
        	// Masking turns the signed byte into 0 to 255, so byte 0xC8 gives 200 rather than -56.
        	int powerValue = rx[4] & 0x000000FF;
            zenbezaSDK.powerChange(powerValue);

        } else if (rx.length > 3 && rx[0] == 0x5a && rx[1] == 0x16 && rx[2] == 0x00 && (rx[3] == 0x01 || rx[3] == 0x11)) {
            broadcastUpdate(VLBleService.ACTION_TAKE_PHOTO);

        } else if (rx != null && rx.length > 4&& rx[0] == 0x5a && rx[1] == 0x0B && rx[2] == 0x00 && rx[3] == 0x02 && rx[4] == 0x00) {
            broadcastUpdate(VLBleService.ACTION_USER_HAD_CLICK_DEVICE);

        }else if (rx != null && rx.length > 3&& rx[0] == 0x5a && rx[1] == 0x16 && rx[2] == 0x00 && rx[3] == 0x10) {
            zenbezaSDK.onReceiveFindPhoneCmd();
            // The same event goes both to the SDK and out as a broadcast.
            broadcastUpdate("VBLE_ACTION_DEVICE_FIND_PHONE");

        }else if (rx != null && rx.length > 3&& rx[0] == 0x5a && rx[1] == 0x16 && rx[2] == 0x00 && rx[3] == 0x16) {

            broadcastUpdate("VBLE_ACTION_DIAL_FAMILY_NUMBERS");

        }else if (rx != null && rx.length > 3&& rx[0] == 0x5a && rx[1] == 0x16 && rx[2] == 0x00 && rx[3] == 0x19) {

            broadcastUpdate("VBLE_ACTION_HANDOFF_COMINGCALL");

        }else if(rx.length > 5 && rx[0] == 0x5A && rx[1] == 0x0D && rx[2] == 0x00 && rx[3] == 0x02){
            int heartRate = rx[4] & 0x000000FF;
            int  endflag = rx[5] & 0x000000FF;
            // An end flag of 0 marks an ongoing reading; any other value reports heartRate as the
            // final result.
            if(endflag == 0){
                zenbezaSDK.receiveHeartRate(heartRate);
            }else{
                zenbezaSDK.endHeartRateTest(heartRate);
            }
        }else if(rx != null && rx.length > 8&& rx[0] == 0x5a && rx[1] == 0x0D && rx[2] == 0x00 && rx[3] == 0x04){//新的温度
            int newParase = 1;
            // Gets the whole packet plus a flag of 1; the old-format path below uses the
            // one-argument constructor instead.
            TemperatureBean temperatureBean = new TemperatureBean(rx,newParase);
            zenbezaSDK.onTemperatureChange(temperatureBean);
        }else if(rx != null && rx.length > 7&& rx[0] == 0x5a && rx[1] == 0x0D && rx[2] == 0x00 && rx[3] == 0x05){//血氧
            int newParase = 1;
            BloodOxygenData bloodOxygenData = new BloodOxygenData(rx,newParase);
            zenbezaSDK.onBloodOxygenChange(bloodOxygenData);
        }

        // Evaluated regardless of the chain above; its group-0x16 subcodes 0x12 to 0x15, 0x17 and
        // 0x18 do not overlap those used there, so a packet causes at most one media action.
        if(deviceProduct.controlPlayer){
            if (rx != null && rx.length > 3 && rx[0] == 0x5a && rx[1] == 0x16 && rx[2] == 0x00 && rx[3] == 0x12) {
                //播放暂停
                controlPlayer.sendKeyCtroPlayAciton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            }else if (rx != null && rx.length > 3 && rx[0] == 0x5a && rx[1] == 0x16 && rx[2] == 0x00 && rx[3] == 0x13) {
                //播放暂停
                controlPlayer.sendKeyCtroPlayAciton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            }else if (rx != null && rx.length > 3 && rx[0] == 0x5a && rx[1] == 0x16 && rx[2] == 0x00 && rx[3] == 0x14) {
                //上一曲
                controlPlayer.sendKeyCtroPlayAciton(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            }else if (rx != null && rx.length > 3 && rx[0] == 0x5A && rx[1] == 0x16 && rx[2] == 0x00 && rx[3] == 0x15) {
                //下一曲
                controlPlayer.sendKeyCtroPlayAciton(KeyEvent.KEYCODE_MEDIA_NEXT);
            }else if(rx != null && rx.length > 3 && rx[0] == 0x5a && rx[1] == 0x16 && rx[2] == 0x00 && rx[3] == 0x17){
                //音量加
                controlPlayer.controVolume(1);
            }else if(rx != null && rx.length > 3 && rx[0] == 0x5a && rx[1] == 0x16 && rx[2] == 0x00 && rx[3] == 0x18){
                //音量减
                controlPlayer.controVolume(-1);
            }
        }


        // Runs after both chains for every packet, matched or not, and hands the raw bytes to the
        // one-argument TemperatureBean constructor.
        if(needParseOldTempData){//如果是需要解析老的温度数据
            TemperatureBean temperatureBean = new TemperatureBean(rx);
            zenbezaSDK.onTemperatureChange(temperatureBean);
        }
    }

    /**
     * Sends an implicit broadcast that carries only the action string and no extras.
     */
    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        mContext.sendBroadcast(intent);
    }


    /**
     * Big-endian, with b[0] as the high byte. The masks stop bytes above 0x7F from sign-extending.
     * For example, {0x00,0x00,0x01,0x2C} gives 256 + 44 = 300. b needs at least four elements.
     */
    public int bytesToInt(byte[] b) {
        int addr = b[3] & 0xFF;
        addr |= ((b[2] << 8) & 0xFF00);
        addr |= ((b[1] << 16) & 0xFF0000);
        addr |= ((b[0] << 24) & 0xFF000000);
        return addr;
    }
    /**
     * Starts from BigDecimal's exact binary value of src, rounds to scale digits with the given
     * BigDecimal rounding constant, then narrows to float. For example, 36.456 with scale 1 and
     * ROUND_HALF_UP gives 36.5.
     */
    public static float roundFloat(double src, int scale, int round_mode) {
        BigDecimal bd = new BigDecimal(src);
        return bd.setScale(scale, round_mode).floatValue();
    }
}
