package com.daltavia.gradient

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ScaleDrawable
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * JS's <GradientView progress cornerRadius fromColor toColor/>: the view that GradientPackage's
 * manager makes fills the given share of its width with the gradient.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GradientViewTest {

    @Test
    fun propsDrawAPartFilledGradient() {
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        val manager = GradientPackage().createViewManagers(context).single() as GradientManager
        assertEquals("GradientView", manager.name)
        val view = manager.createView(1, ThemedReactContext(context, context), null, null, null) as GradientView

        manager.setFromColor(view, Color.RED)
        manager.setToColor(view, Color.BLUE)
        manager.setCornerRadius(view, 2f)
        manager.setProgress(view, 0.25f)

        val fill = view.background as ScaleDrawable
        assertEquals(2500, fill.level)
        val gradient = fill.drawable as GradientDrawable
        assertArrayEquals(intArrayOf(Color.RED, Color.BLUE), gradient.colors)
        assertEquals(8f, gradient.cornerRadius)
    }
}
