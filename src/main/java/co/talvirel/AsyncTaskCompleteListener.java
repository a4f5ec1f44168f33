package co.talvirel;

public interface AsyncTaskCompleteListener {
    void onTaskCompleted(String response, int requestCode);

    void onTimeOut();
}
