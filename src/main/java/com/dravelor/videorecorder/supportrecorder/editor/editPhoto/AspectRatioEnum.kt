/*
 * Names the aspect ratios: the original one plus four fixed width-by-height ratios.
 */
package com.dravelor.videorecorder.supportrecorder.editor.editPhoto

enum class AspectRatioEnum {
    ORIGIN, AR_16_9, AR_1_1, AR_4_5, AR_9_16
}
