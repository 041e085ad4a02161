package cn.selnorex.ota.interfaces;

/**
 * Where the OTA log lines go.
 */
public interface ILogPrintfCall {
    /**
     * className receives the tag passed to LogUtil, such as OtaService.
     */
    void iPrintf(String className, String log);

    void wPrintf(String className, String log);

    void ePrintf(String className, String log);

    void vPrintf(String className, String log);
}
