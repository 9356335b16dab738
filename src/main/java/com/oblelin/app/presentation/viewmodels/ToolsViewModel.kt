package com.oblelin.app.presentation.viewmodels

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.widget.Toast

import androidx.lifecycle.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

/**
 * 🔧 ToolsViewModel: Lógica para los botones de herramientas rápidas.
 *
 * ✅ NOTAS TÉCNICAS:
 * - Usa @HiltViewModel para poder inyectar el contexto de la aplicación.
 * - Centraliza todos los Intents para abrir otras apps.
 * - Incluye manejo de errores si no se encuentra una aplicación que resuelva el Intent.
 */
@HiltViewModel
class ToolsViewModel @Inject constructor(
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Abre la aplicación de calculadora del sistema.
     */
    fun openCalculator() {
        try {
            // This resolves only to apps that declare the APP_CALCULATOR category. If none does,
            // startActivity throws and the toast is shown.
            val intent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_APP_CALCULATOR)
                // Se añade este flag para poder iniciar una Activity desde un contexto que no es una Activity (como un ViewModel).
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No se encontró una aplicación de calculadora.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Intenta abrir una aplicación de notas para crear una nueva.
     */
    fun openNotes() {
        try {
            // This opens the system picker to save a new plain-text file, with the title as the
            // suggested name. startActivity returns no result, so the created document's URI never
            // comes back here.
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "text/plain"
                putExtra(Intent.EXTRA_TITLE, "Nueva Nota.txt")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No se encontró una aplicación para crear notas.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Abre un navegador web en el sitio oficial del Diccionario de la Real Academia Española (DLE).
     */
    fun openDictionary() {
        // This catches every Exception, not only ActivityNotFoundException, so any failure to
        // start shows the toast.
        try {
            val dictionaryUrl = Uri.parse("https://dle.rae.es")
            val intent = Intent(Intent.ACTION_VIEW, dictionaryUrl).apply {
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "No se pudo abrir el navegador.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Abre la aplicación de calendario para crear un nuevo evento.
     */
    fun openNewEvent() {
        try {
            val intent = Intent(Intent.ACTION_INSERT).apply {
                // ACTION_INSERT on Events.CONTENT_URI opens the calendar app's new-event editor.
                // The app needs no calendar permission for this.
                data = CalendarContract.Events.CONTENT_URI
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No se encontró una aplicación de calendario.", Toast.LENGTH_SHORT).show()
        }
    }
}
