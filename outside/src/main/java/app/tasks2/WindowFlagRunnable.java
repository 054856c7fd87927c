// media3 audio dispatch (kind 1) of app.tasks2.WindowFlagRunnable, moved here unchanged from
// src/main/java/app/tasks2/WindowFlagRunnable.java, which keeps the host's kind 0 (FLAG_SECURE).
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

    public WindowFlagRunnable(AudioRendererEventListener.EventDispatcher eventDispatcher, boolean enabled) {
        this.kind = 1;
        this.target = eventDispatcher;
        this.enabled = enabled;
    }

            default:
                AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher) obj, enabled);
                return;
