package app.logging;

public interface LogPrinter {
    void print(int priority, String subTag, String msg, Throwable tr);
}
