/*
 * Value object pairing a task with the time it still had left, compared and hashed by both fields.
 */
package app.billboard;

import app.json.Duration;

public final class PausedTask {
    public final Duration remainedTime;
    public final TaskRunner todo;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof PausedTask)) {
                return false;
            }
            PausedTask pausedTask = (PausedTask) obj;
            if (!this.todo.equals(pausedTask.todo) || !this.remainedTime.equals(pausedTask.remainedTime)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (this.todo.hashCode() * 31) + this.remainedTime.hashCode();
    }

    @Override
    public final String toString() {
        return "PausedTask(todo=" + this.todo + ", remainedTime=" + this.remainedTime + ")";
    }

    public PausedTask(TaskRunner todo, Duration remainedTime) {
        this.todo = todo;
        this.remainedTime = remainedTime;
    }
}
