package com.welmevik.app.model
