// Stand-in for adriel's Android audio recorder builder: recordFromFragment starts AudioRecorderActivity
// for result with the given request code; the recording is written to the given file path.
package cafe.adriel.androidaudiorecorder

import android.content.Intent
import androidx.fragment.app.Fragment
import cafe.adriel.androidaudiorecorder.model.AudioChannel
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate
import cafe.adriel.androidaudiorecorder.model.AudioSource

class AndroidAudioRecorder private constructor(private val fragment: Fragment) {
    private var filePath = ""
    private var color = 0
    private var requestCode = 0
    private var source = AudioSource.MIC
    private var channel = AudioChannel.STEREO
    private var sampleRate = AudioSampleRate.HZ_44100
    private var autoStart = false
    private var keepDisplayOn = false

    fun setFilePath(filePath: String) = apply { this.filePath = filePath }
    fun setColor(color: Int) = apply { this.color = color }
    fun setRequestCode(requestCode: Int) = apply { this.requestCode = requestCode }
    fun setSource(source: AudioSource) = apply { this.source = source }
    fun setChannel(channel: AudioChannel) = apply { this.channel = channel }
    fun setSampleRate(sampleRate: AudioSampleRate) = apply { this.sampleRate = sampleRate }
    fun setAutoStart(autoStart: Boolean) = apply { this.autoStart = autoStart }
    fun setKeepDisplayOn(keepDisplayOn: Boolean) = apply { this.keepDisplayOn = keepDisplayOn }

    /**
     * In this stub, setSource and setAutoStart are stored but never put into the intent, unlike
     * the library, which passes both to AudioRecorderActivity.
     */
    fun recordFromFragment() {
        val intent = Intent(fragment.requireContext(), AudioRecorderActivity::class.java)
            .putExtra(AudioRecorderActivity.EXTRA_FILE_PATH, filePath)
            .putExtra(AudioRecorderActivity.EXTRA_COLOR, color)
            .putExtra(AudioRecorderActivity.EXTRA_CHANNELS, channel.count)
            .putExtra(AudioRecorderActivity.EXTRA_SAMPLE_RATE, sampleRate.hz)
            .putExtra(AudioRecorderActivity.EXTRA_KEEP_DISPLAY_ON, keepDisplayOn)
        fragment.startActivityForResult(intent, requestCode)
    }

    companion object {
        @JvmStatic
        fun with(fragment: Fragment) = AndroidAudioRecorder(fragment)
    }
}
