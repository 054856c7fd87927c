/*
 * Action mode drawn in a ToolbarHost's context view, sharing state with that host through its
 * actionMode, deferred-mode fields and overlay layout. Menu events come back here and are routed
 * to the callback, while title, subtitle and custom view go straight to the context view. finish
 * ends the mode: it clears callback and the host's actionMode, so menu events and invalidate do
 * nothing afterward.
 */
package ui.actionmode;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import app.tasks2.AdCallback;
import app.window.ActionCallbackWrapper;

import java.lang.ref.WeakReference;

import ui.menu.MenuCallback;
import ui.menu.OptionsMenu;
import ui.view.ActionMenuInflater;
import ui.view.ActionModeBase;
import ui.widget.OverflowPresenter;

public final class ToolbarActionMode extends ActionModeBase implements MenuCallback {
    public final Context context;

    public final OptionsMenu menu;

    public ActionCallbackWrapper callback;

    public WeakReference<View> customViewRef;

    public final ToolbarHost host;

    public ToolbarActionMode(ToolbarHost host, Context context, ActionCallbackWrapper callback) {
        this.host = host;
        this.context = context;
        this.callback = callback;
        OptionsMenu optionsMenu = new OptionsMenu(context);
        optionsMenu.defaultShowAsAction = 1;
        this.menu = optionsMenu;
        // Pointing the menu back at this object routes its change and click events into
        // onMenuChanged and onActionItemClicked.
        optionsMenu.callback = this;
    }

    @Override // MenuCallback
    public final void onMenuChanged(OptionsMenu changedMenu) {
        // A null callback means finish has run, so late menu changes neither re-prepare the menu
        // nor open the overflow.
        if (this.callback != null) {
            invalidate();
            OverflowPresenter presenter = this.host.contextView.d;
            if (presenter != null) {
                presenter.showOverflow();
            }
        }
    }

    @Override // MenuCallback
    public final boolean onActionItemClicked(OptionsMenu clickedMenu, MenuItem menuItem) {
        ActionCallbackWrapper currentCallback = this.callback;
        if (currentCallback != null) {
            return ((AdCallback) currentCallback.adCallback).onActionItemClicked(this, menuItem);
        }
        return false;
    }

    @Override // ActionModeBase
    public final void finish() {
        ToolbarHost toolbarHost = this.host;
        // Only the host's current mode may tear down, and clearing actionMode at the end makes a
        // second finish a no-op.
        if (toolbarHost.actionMode == this) {
            if (!toolbarHost.hidden) {
                this.callback.onDestroyActionMode(this);
            } else {
                // Destruction is deferred while the bar is hidden
                toolbarHost.deferredActionMode = this;
                toolbarHost.deferredCallback = this.callback;
            }
            // Dropped before the animation, so any menu change during it is ignored.
            this.callback = null;
            this.host.animateToMode(false);
            ActionBarContextView contextView = this.host.contextView;
            if (contextView.p == null) {
                contextView.h();
            }
            ToolbarHost currentHost = this.host;
            currentHost.overlayLayout.setHideOnContentScrollEnabled(currentHost.hideOnContentScroll);
            this.host.actionMode = null;
        }
    }

    @Override // ActionModeBase
    public final View getCustomView() {
        WeakReference<View> weakReference = this.customViewRef;
        // Only a weak reference is kept, so this returns null if no view was set or the view has
        // been collected.
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    @Override // ActionModeBase
    public final OptionsMenu getMenu() {
        return this.menu;
    }

    @Override // ActionModeBase
    public final ActionMenuInflater getMenuInflater() {
        return new ActionMenuInflater(this.context);
    }

    @Override // ActionModeBase
    public final CharSequence getSubtitle() {
        return this.host.contextView.getSubtitle();
    }

    @Override // ActionModeBase
    public final CharSequence getTitle() {
        return this.host.contextView.getTitle();
    }

    @Override // ActionModeBase
    public final void invalidate() {
        if (this.host.actionMode == this) {
            // finally resumes item updates even if onPrepareActionMode throws.
            this.menu.suspendItemUpdates();
            try {
                this.callback.onPrepareActionMode(this, this.menu);
            } finally {
                this.menu.resumeItemUpdates();
            }
        }
    }

    @Override // ActionModeBase
    public final boolean isTitleOptional() {
        return this.host.contextView.x;
    }

    @Override // ActionModeBase
    public final void setCustomView(View view) {
        this.host.contextView.setCustomView(view);
        this.customViewRef = new WeakReference<>(view);
    }

    @Override // ActionModeBase
    public final void setSubtitle(int resId) {
        // Resolved through the host's themed context, not this mode's own context.
        setSubtitle(this.host.themedContext.getResources().getString(resId));
    }

    @Override // ActionModeBase
    public final void setSubtitle(CharSequence subtitle) {
        this.host.contextView.setSubtitle(subtitle);
    }

    @Override // ActionModeBase
    public final void setTitle(int resId) {
        setTitle(this.host.themedContext.getResources().getString(resId));
    }

    @Override // ActionModeBase
    public final void setTitle(CharSequence title) {
        this.host.contextView.setTitle(title);
    }

    @Override // ActionModeBase
    public final void setTitleOptional(boolean titleOptional) {
        // isTitleOptional reads the context view, not this stored flag.
        this.titleOptional = titleOptional;
        this.host.contextView.setTitleOptional(titleOptional);
    }
}
