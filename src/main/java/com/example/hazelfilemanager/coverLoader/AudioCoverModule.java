package com.example.hazelfilemanager.coverLoader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import glidemodule.BaseAppModule;

import java.io.InputStream;

import app.glide.AudioCoverLoader;
import app.glide.AudioCoverModel;

/**
 * Glide app module that gives the registry a loader factory pairing AudioCoverModel models with
 * InputStream data.
 */
public final class AudioCoverModule extends BaseAppModule {
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        registry.prepend(AudioCoverModel.class, InputStream.class, new AudioCoverLoader.Factory());
    }
}
