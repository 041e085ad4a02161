package cn.selnorex.ota.interfaces;

/**
 * Progress of a file transfer to the watch (watch faces).
 */
public interface IUpdateProgressCallBack {
    /**
     * index counts the transfer's progress toward the value given to curUpdateMax.
     */
    void curUpdateProgress(int index);

    void curUpdateMax(int max);

    void updateResult(boolean isSuccess);
}
