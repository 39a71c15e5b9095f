package com.welmevik.app.core.notify
