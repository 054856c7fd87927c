/*
 * Supplies Glide's registry by calling e_2.a with the Glide instance and the stored list, inside a
 * "Glide registry" trace section.
 */
package com.bumptech.glide;

import android.os.Trace;

import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.util.GlideSuppliers;

import platform.PlatformUtils;

import java.util.ArrayList;

public final class d_2 implements GlideSuppliers.GlideSupplier {
    public boolean a;
    public final Glide b;
    public final ArrayList c;

    public d_2(Glide glide, ArrayList arrayList,
            AppGlideModule appGlideModule) {
        this.b = glide;
        this.c = arrayList;
    }

    @Override
    public final Object get() {
        // Flag a is true only while get runs, so a nested get during the same build throws instead
        // of recursing. The finally block clears the flag and closes the trace section even when
        // e_2.a throws.
        if (this.a) {
            throw new IllegalStateException("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!");
        }
        Trace.beginSection(PlatformUtils.sanitize("Glide registry"));
        this.a = true;
        try {
            return e_2.a(this.b, this.c);
        } finally {
            this.a = false;
            Trace.endSection();
        }
    }
}
