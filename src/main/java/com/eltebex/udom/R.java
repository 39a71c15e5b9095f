package com.eltebex.udom;

public final class R {
    private R() {
    }
}
