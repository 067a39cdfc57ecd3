// Stand-in for the video-trimmer library's options (com.gowtham.library, not served by any
// registry), handed to the crop screen as JSON: the language of its texts.
package com.gowtham.library.utils

class TrimVideoOptions {
    var local: String? = null
}
