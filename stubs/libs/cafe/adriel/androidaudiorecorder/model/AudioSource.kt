// Stand-in for adriel's Android audio recorder (not served by a registry reached here): input source.
package cafe.adriel.androidaudiorecorder.model

enum class AudioSource { MIC, CAMCORDER }
