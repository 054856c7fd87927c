/*
 * Value object holding a task with its trigger time and delay, compared and hashed by all three
 * fields.
 */
package app.billboard;

import app.json.Duration;

public final class ScheduledTask {
    public final Duration delay;
    public final TaskRunner todo;
    public final Duration triggerTime;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof ScheduledTask)) {
                return false;
            }
            ScheduledTask scheduledTask = (ScheduledTask) obj;
            // All three fields must be non-null, because each is dereferenced here and in
            // hashCode.
            if (!this.todo.equals(scheduledTask.todo) || !this.triggerTime.equals(scheduledTask.triggerTime) || !this.delay.equals(scheduledTask.delay)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Field hashes 1, 2 and 3 give (1*31 + 2)*31 + 3 = 1026, so the order of the fields
        // matters.
        return (((this.todo.hashCode() * 31) + this.triggerTime.hashCode()) * 31) + this.delay.hashCode();
    }

    @Override
    public final String toString() {
        return "ScheduledTask(todo=" + this.todo + ", triggerTime=" + this.triggerTime + ", delay=" + this.delay + ")";
    }

    /**
     * Arguments are stored as given, without any checks.
     */
    public ScheduledTask(TaskRunner todo, Duration triggerTime, Duration delay) {
        this.todo = todo;
        this.triggerTime = triggerTime;
        this.delay = delay;
    }
}
