package com.welmevik.app.ui.chat.messages
