/*
 * A Hilt view model that only holds its injected preferences repository and application context;
 * it declares no members.
 */
package com.oblelin.app.presentation.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import com.oblelin.app.domain.repositories.PreferencesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class SetupViewModel @Inject constructor(
    private val preferencesRepository: PreferencesRepository,
    @ApplicationContext private val context: Context
) : ViewModel()
