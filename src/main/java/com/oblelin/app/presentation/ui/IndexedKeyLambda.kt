package com.oblelin.app.presentation.ui
