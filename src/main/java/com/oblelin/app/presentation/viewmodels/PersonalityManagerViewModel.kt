/*
 * Lets a screen browse personalities. The list is read once from PersonalityProvider at
 * construction. select stores the chosen name and writes a debug line. messagesOf passes a
 * personality's context-keyed messages straight through from the provider. selected stays null
 * until the first select.
 */
package com.oblelin.app.presentation.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import com.oblelin.app.domain.debug.DebugLog
import com.oblelin.app.domain.personality.PersonalityProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The personalities and, for the one chosen, its messages by context key.
 */
@HiltViewModel
class PersonalityManagerViewModel @Inject constructor(
    private val personalityProvider: PersonalityProvider,
    private val debugLog: DebugLog,
    @ApplicationContext private val context: Context
) : ViewModel() {

    val personalities: List<String> = personalityProvider.personalities

    private val _selected = MutableStateFlow<String?>(null)
    val selected: StateFlow<String?> = _selected.asStateFlow()

    fun select(personality: String) {
        _selected.value = personality
        debugLog.add("PERSONALIDAD: viendo $personality")
    }

    /**
     * Reads the provider on every call; nothing is cached here.
     */
    fun messagesOf(personality: String): Map<String, String> = personalityProvider.messagesOf(personality)
}
