// Stand-in for adriel's Android audio recorder: sample rate.
package cafe.adriel.androidaudiorecorder.model

enum class AudioSampleRate(val hz: Int) { HZ_48000(48000), HZ_44100(44100), HZ_16000(16000), HZ_8000(8000) }
