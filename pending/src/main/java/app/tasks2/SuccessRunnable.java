package app.tasks2;

public final class SuccessRunnable implements Runnable {
    public final int kind;
    public final app.actions.Launcher result;

    public SuccessRunnable(app.actions.Launcher launcher, int kind) {
        this.kind = kind;
        this.result = launcher;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.result.success(null);
                return;
            default:
                this.result.success(Boolean.FALSE);
                return;
        }
    }
}
