package com.welmevik.common;

public final class R {
    private R() {
    }
}
