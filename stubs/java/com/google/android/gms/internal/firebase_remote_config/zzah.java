package com.google.android.gms.internal.firebase_remote_config;

/** Stand-in for the Firebase Remote Config class whose name names its logger. */
public final class zzah {
}
