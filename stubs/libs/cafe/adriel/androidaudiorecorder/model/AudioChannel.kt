// Stand-in for adriel's Android audio recorder: channel count.
package cafe.adriel.androidaudiorecorder.model

enum class AudioChannel(val count: Int) { STEREO(2), MONO(1) }
