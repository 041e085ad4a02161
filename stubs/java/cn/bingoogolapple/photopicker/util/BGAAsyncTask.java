// Stand-in for BGAPhotoPicker 1.2.x (cn.bingoogolapple:bga-photopicker; the served 1.1.9 lacks the
// preview IntentBuilder): the background task base with the members the app calls.
package cn.bingoogolapple.photopicker.util;

import android.os.AsyncTask;

/** An AsyncTask that reports its result, or its cancellation, to a Callback. */
public abstract class BGAAsyncTask<Params, Result> extends AsyncTask<Params, Void, Result> {
    private Callback<Result> mCallback;

    public BGAAsyncTask(Callback<Result> callback) {
        mCallback = callback;
    }

    /** Cancels the task if it has not finished; the callback then hears onTaskCancelled. */
    public void cancelTask() {
        if (getStatus() != Status.FINISHED) {
            cancel(true);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (mCallback != null) {
            mCallback.onPostExecute(result);
        }
    }

    @Override
    protected void onCancelled() {
        if (mCallback != null) {
            mCallback.onTaskCancelled();
        }
        mCallback = null;
    }

    public interface Callback<Result> {
        void onPostExecute(Result result);

        void onTaskCancelled();
    }
}
