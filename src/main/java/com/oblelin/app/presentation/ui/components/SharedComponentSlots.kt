/*
 * Holds ready-made composable lambdas that screens pass as slot content to buttons, dialogs and
 * animated badges. Each one is stored once in this object, so every caller passes the same lambda
 * instance on every composition. Colors and typography are read from MaterialTheme at composition
 * time, so each slot follows whatever theme surrounds it. Slots with a RowScope or
 * AnimatedVisibilityScope receiver fit only parameters that expect that receiver.
 */
package com.oblelin.app.presentation.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.oblelin.app.R

internal object SharedComponentSlots {
	/**
	 * Renders nothing, for slot parameters that must be supplied but should stay blank.
	 */
	val emptyContent: @Composable () -> Unit = {
	}

	/**
	 * Comes from a string resource, so it follows the device locale; most other labels here are
	 * fixed literals.
	 */
	val criticalAlertTitle: @Composable () -> Unit = {
		Text(stringResource(R.string.critical_alert_title))
	}

	val cancelText: @Composable () -> Unit = {
		Text("Cancel")
	}

	/**
	 * Draws the same icon and description as backToTopIcon; the two are separate values, so
	 * changing one leaves the other as it is.
	 */
	val scrollUpIcon: @Composable () -> Unit = {
		Icon(Icons.Default.KeyboardArrowUp, contentDescription = "Volver arriba")
	}

	val moreTasksIcon: @Composable () -> Unit = {
		Icon(Icons.Default.KeyboardArrowDown, contentDescription = "Más tareas")
	}

	val backToTopIcon: @Composable () -> Unit = {
		Icon(Icons.Default.KeyboardArrowUp, contentDescription = "Volver arriba")
	}

	val finishIcon: @Composable () -> Unit = {
		Icon(Icons.Default.CheckCircle, contentDescription = "Finalizar", modifier = Modifier.width(6.dp))
	}

	/**
	 * onPrimary is the Material color for content drawn over the primary color, so this label
	 * suits a primary-filled button.
	 */
	val finishText: @Composable () -> Unit = {
		Text(
			"Finalizar",
			color = MaterialTheme.colorScheme.onPrimary,
			style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Medium)
		)
	}

	/**
	 * The RowScope receiver lets this be passed where button content is expected; the body itself
	 * uses nothing from the scope.
	 */
	val finishButtonIcon: @Composable RowScope.() -> Unit = {
		Icon(
			Icons.Default.CheckCircle,
			contentDescription = "Finalizar",
			modifier = Modifier.width(8.dp)
		)
	}

	val convertToTaskText: @Composable () -> Unit = {
		Text("Convertir a Tarea")
	}

	val editButtonIcon: @Composable RowScope.() -> Unit = {
		Icon(
			Icons.Default.Edit,
			contentDescription = "Editar",
			modifier = Modifier.width(8.dp)
		)
	}

	val editButtonText: @Composable RowScope.() -> Unit = {
		Text(
			"Editar",
			color = MaterialTheme.colorScheme.onSurface,
			style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Medium)
		)
	}

	/**
	 * A 16 dp icon, a 6 dp gap, then the label. The label sets no color, so it takes the content
	 * color of the enclosing container.
	 */
	val compactFinishButtonContent: @Composable RowScope.() -> Unit = {
		Icon(
			Icons.Default.CheckCircle,
			contentDescription = "Finalizar",
			modifier = Modifier.size(16.dp)
		)
		Spacer(modifier = Modifier.width(6.dp))
		Text(
			"Finalizar",
			style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Medium)
		)
	}

	/**
	 * A larger version of compactFinishButtonContent: an 18 dp icon, an 8 dp gap and a longer
	 * label.
	 */
	val finishTaskButtonContent: @Composable RowScope.() -> Unit = {
		Icon(
			Icons.Default.CheckCircle,
			contentDescription = "Finalizar",
			modifier = Modifier.size(18.dp)
		)
		Spacer(modifier = Modifier.width(8.dp))
		Text(
			"Finalizar Tarea",
			style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Medium)
		)
	}

	val permissionButtonContent: @Composable RowScope.() -> Unit = {
		Text(stringResource(R.string.home_permission_button))
	}

	/**
	 * The circle sits on primaryContainer at 80% alpha, so content behind it shows through
	 * slightly. The circle fills the 32 dp box.
	 */
	val scrollUpBadge: @Composable AnimatedVisibilityScope.() -> Unit = {
		Icon(
			Icons.Default.KeyboardArrowUp,
			contentDescription = "Volver arriba",
			tint = MaterialTheme.colorScheme.primary,
			modifier = Modifier
				.background(MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.8f), CircleShape)
				.size(32.dp)
		)
	}

	/**
	 * Uses the same styling as scrollUpBadge but points down, so the two badges look like a pair.
	 */
	val moreTasksBadge: @Composable AnimatedVisibilityScope.() -> Unit = {
		Icon(
			Icons.Default.KeyboardArrowDown,
			contentDescription = "Más tareas",
			tint = MaterialTheme.colorScheme.primary,
			modifier = Modifier
				.background(MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.8f), CircleShape)
				.size(32.dp)
		)
	}
}
