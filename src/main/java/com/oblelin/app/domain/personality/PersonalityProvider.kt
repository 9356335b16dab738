package com.oblelin.app.domain.personality

import com.oblelin.app.domain.models.AppSettings
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The personalities and their messages, read from personalities.properties beside this class:
 * each line is `<personality>.<context key>=<message>`.
 */
@Singleton
class PersonalityProvider @Inject constructor() {

    private val messages: Map<String, Map<String, String>> = load()

    /** Personality ids in the order the data file names them. */
    val personalities: List<String> = messages.keys.toList()

    /** Every message of one personality, by context key. */
    fun messagesOf(profile: String): Map<String, String> = messages[profile].orEmpty()

    /**
     * The message for contextKey in profile with each placeholder replaced. A missing key or
     * personality falls back to the default personality, then to any that has the key, and only
     * then to the key itself.
     */
    fun get(profile: String, contextKey: String, replacements: Map<String, String> = emptyMap()): String {
        val template = messages[profile]?.get(contextKey)
            ?: messages[AppSettings.DEFAULT_PERSONALITY]?.get(contextKey)
            ?: messages.values.firstNotNullOfOrNull { it[contextKey] }
            ?: contextKey
        return replacements.entries.fold(template) { text, (placeholder, value) -> text.replace(placeholder, value) }
    }

    private fun load(): Map<String, Map<String, String>> {
        val result = LinkedHashMap<String, MutableMap<String, String>>()
        val stream = PersonalityProvider::class.java.getResourceAsStream("personalities.properties") ?: return result
        stream.bufferedReader(Charsets.UTF_8).useLines { lines ->
            lines.map { it.trim() }
                .filter { it.isNotEmpty() && !it.startsWith("#") && it.contains('=') }
                .forEach { line ->
                    val key = line.substringBefore('=').trim()
                    val profile = key.substringBefore('.')
                    result.getOrPut(profile) { LinkedHashMap() }[key.substringAfter('.')] = line.substringAfter('=').trim()
                }
        }
        return result
    }
}
