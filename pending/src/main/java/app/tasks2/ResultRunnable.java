package app.tasks2;

import androidx.work.impl.Processor;
import androidx.work.impl.model.WorkGenerationalId;

import app.collections.MapBuilder;

public final class ResultRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;
    public final Object argument;

    public ResultRunnable(Processor processor, WorkGenerationalId workGenerationalId, boolean flag) {
        this.kind = 1;
        this.target = processor;
        this.argument = workGenerationalId;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((app.actions.Launcher) this.target).success(MapBuilder.mapOf(new kotlin.Pair("ok", Boolean.valueOf(this.flag)), new kotlin.Pair("message", (String) this.argument)));
                return;
            default:
                Processor.b((Processor) this.target, (WorkGenerationalId) this.argument, this.flag);
                return;
        }
    }

    public ResultRunnable(app.actions.Launcher launcher, boolean flag, String message) {
        this.kind = 0;
        this.target = launcher;
        this.flag = flag;
        this.argument = message;
    }
}
