package cn.selnorex.bluetooth.interfaces;

/**
 * Progress of a firmware upgrade.
 */
public interface IUpdateProgressCallBack {
    /**
     * index counts the packets sent across all images, up to the value given to curUpdateMax.
     */
    void curUpdateProgress(int index);

    void curUpdateMax(int max);

    void updateResult(boolean isSuccess);
}
