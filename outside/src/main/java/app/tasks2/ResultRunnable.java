// WorkManager Processor branch (kind 1) of app.tasks2.ResultRunnable, moved here unchanged from
// src/main/java/app/tasks2/ResultRunnable.java, which keeps the host's kind 0 (Flutter result).
import androidx.work.impl.Processor;
import androidx.work.impl.model.WorkGenerationalId;

    public ResultRunnable(Processor processor, WorkGenerationalId workGenerationalId, boolean flag) {
        this.kind = 1;
        this.target = processor;
        this.argument = workGenerationalId;
        this.flag = flag;
    }

            default:
                Processor.b((Processor) this.target, (WorkGenerationalId) this.argument, this.flag);
                return;
