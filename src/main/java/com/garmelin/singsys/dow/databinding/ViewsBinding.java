package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * A binding that writes its views in bind() whenever a variable changes. A binding that observes
 * fields of its own registers them with updateRegistration() and marks the views dirty in
 * onFieldChange(); one that rewrites only the parts that changed names them by dirty flags.
 */
public abstract class ViewsBinding extends ViewDataBinding {
    /** The dirty flags of every part of the views. */
    protected static final long ALL = -1L;

    private long dirtyFlags = ALL;

    protected ViewsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, 0);
    }

    protected ViewsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /** Writes the views from the variables; nothing when the screen fills its views itself. */
    protected void bind() {
    }

    /** Writes the parts of the views that dirtyFlags name: all of them, unless overridden. */
    protected void bind(long dirtyFlags) {
        bind();
    }

    /** Marks the parts of the views named by flags dirty; true, for onFieldChange(). */
    protected boolean markDirty(long flags) {
        synchronized (this) {
            dirtyFlags |= flags;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        markDirty(ALL);
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        bind(flags);
    }
}
