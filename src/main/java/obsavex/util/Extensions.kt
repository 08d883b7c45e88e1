/*
 * Three unrelated extensions that connect Android widgets and LiveData to coroutine code. An
 * EditText's edits become a Flow, a LiveData gets a debounced copy through a MediatorLiveData, and
 * a TextView's URL links are rerouted to a callback. Cancelling the collecting or supplied
 * coroutine removes the watcher or stops the pending emission.
 */
package obsavex.util

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/**
 * Each collection registers its own watcher, so two collectors add two listeners to the same
 * EditText.
 */
fun EditText.textInputAsFlow(): Flow<CharSequence?> {
    return callbackFlow {
        val editTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The result of trySend is not checked, so a change the channel cannot accept at
                // that moment is dropped instead of suspending the UI thread.
                trySend(s)
            }
        }
        addTextChangedListener(editTextWatcher)
        // Keeps the flow open until the collector cancels, then unregisters the watcher.
        awaitClose { removeTextChangedListener(editTextWatcher) }
    }
}

/**
 * Return a new LiveData which will emit the latest emission
 * from the current LiveData only after no new item has been
 * emitted from the current LiveData for duration specified.
 * Essentially, a aggressive debounce.
 */
fun <T> LiveData<T>.debounce(duration: Long, coroutineScope: CoroutineScope) =
    MediatorLiveData<T>().also { mdl ->
        var job: Job? = null
        // Each source emission cancels the pending job and restarts the delay, so the source's
        // current value is copied only after duration milliseconds pass with no new emission. For
        // example, emissions at 0, 100 and 250 ms with a duration of 300 give one output at 550
        // ms.
        mdl.addSource(this) {
            job?.cancel()
            job = coroutineScope.launch {
                delay(duration)
                mdl.value = value
            }
        }
    }

/**
 * Each URLSpan in a copy of the text is replaced over the same range by a ClickableSpan that
 * passes its url to onClicked instead of opening the link. With a null callback, a tap does
 * nothing.
 */
fun TextView.handleUrlSpanClicks(onClicked: ((String) -> Unit)?) {
    val spannableBuilder = SpannableStringBuilder.valueOf(this.text)
    val urlSpans = spannableBuilder.getSpans(0, spannableBuilder.length, URLSpan::class.java)
    for (urlSpan: URLSpan in urlSpans) {
        val span: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClicked?.invoke(urlSpan.url)
            }
        }
        spannableBuilder.setSpan(
            span, spannableBuilder.getSpanStart(urlSpan),
            spannableBuilder.getSpanEnd(urlSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.removeSpan(urlSpan)
    }
    this.setText(spannableBuilder)
    // Without LinkMovementMethod, taps would not reach ClickableSpan.onClick.
    this.movementMethod = LinkMovementMethod.getInstance()
}
