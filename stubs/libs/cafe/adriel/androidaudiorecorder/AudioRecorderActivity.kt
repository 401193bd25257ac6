// Stand-in for adriel's recording screen. There is no microphone here: from opening to "Done" it
// records silence, written as a 16-bit PCM WAV file at the requested path, then returns RESULT_OK.
package cafe.adriel.androidaudiorecorder

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.widget.Button
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

class AudioRecorderActivity : Activity() {
    private val started = SystemClock.elapsedRealtime()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getBooleanExtra(EXTRA_KEEP_DISPLAY_ON, false)) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // The screen holds only this button, with none of the record, pause, play or restart
        // controls that the library's screen has.
        val done = Button(this)
        done.text = "Done"
        done.setBackgroundColor(intent.getIntExtra(EXTRA_COLOR, 0xFF0D47A1.toInt()))
        done.setOnClickListener {
            writeSilence(File(intent.getStringExtra(EXTRA_FILE_PATH)!!))
            setResult(RESULT_OK)
            finish()
        }
        setContentView(done)
    }

    private fun writeSilence(file: File) {
        // Only the channel count and the sample rate are read; no audio source extra is looked at,
        // unlike the library, which records from the chosen source.
        val channels = intent.getIntExtra(EXTRA_CHANNELS, 1)
        val rate = intent.getIntExtra(EXTRA_SAMPLE_RATE, 44100)
        val bytesPerSecond = rate * channels * 2
        val dataSize = (SystemClock.elapsedRealtime() - started) * bytesPerSecond / 1000 / (channels * 2) * (channels * 2)
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + dataSize.toInt()).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(channels.toShort()).putInt(rate).putInt(bytesPerSecond)
            .putShort((channels * 2).toShort()).putShort(16).put("data".toByteArray()).putInt(dataSize.toInt())
        file.outputStream().use {
            it.write(header.array())
            it.write(ByteArray(dataSize.toInt()))
        }
    }

    companion object {
        const val EXTRA_FILE_PATH = "filePath"
        const val EXTRA_COLOR = "color"
        const val EXTRA_CHANNELS = "channels"
        const val EXTRA_SAMPLE_RATE = "sampleRate"
        const val EXTRA_KEEP_DISPLAY_ON = "keepDisplayOn"
    }
}
