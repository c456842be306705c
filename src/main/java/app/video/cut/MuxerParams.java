/*
 * Holds the track indices that map an extractor's audio and video tracks onto muxer tracks, plus a
 * buffer size that only grows. A value of -1 marks an index that is not yet assigned.
 * hasAudioIndices and hasVideoIndices are true only when both the extractor index and the muxer
 * index of that kind are set. toString builds a debug dump of all five fields.
 */
package app.video.cut;

import app.text.StringUtils;

class MuxerParams {
  private int audioExtractorIndex = -1;
  private int videoExtractorIndex = -1;

  private int audioMuxerIndex = -1;
  private int videoMuxerIndex = -1;

  /**
   * Starting buffer size; increaseBufferSize raises it to the largest value offered.
   */
  private int bufferSize = 1024;

  public int getAudioExtractorIndex() {
    return this.audioExtractorIndex;
  }

  public int getAudioMuxerIndex() {
    return this.audioMuxerIndex;
  }

  public int getBufferSize() {
    return this.bufferSize;
  }

  public int getVideoExtractorIndex() {
    return this.videoExtractorIndex;
  }

  public int getVideoMuxerIndex() {
    return this.videoMuxerIndex;
  }

  /**
   * One assigned side alone is not enough: both audio indices must differ from -1.
   */
  public boolean hasAudioIndices() {
    if (this.audioExtractorIndex == -1) return false;
    return this.audioMuxerIndex != -1;
  }

  public boolean hasVideoIndices() {
    if (this.videoMuxerIndex == -1) return false;
    return this.videoExtractorIndex != -1;
  }

  public void setAudioExtractorIndex(int audioExtractorIndex) {
    this.audioExtractorIndex = audioExtractorIndex;
  }

  public void setAudioMuxerIndex(int audioMuxerIndex) {
    this.audioMuxerIndex = audioMuxerIndex;
  }

  /**
   * Keeps the maximum: offering 512 leaves 1024, while offering 4096 raises it to 4096, so the
   * size never shrinks.
   */
  public void increaseBufferSize(int bufferSize) {
    if (bufferSize > this.bufferSize) {
      this.bufferSize = bufferSize;
    }
  }

  public void setVideoExtractorIndex(int videoExtractorIndex) {
    this.videoExtractorIndex = videoExtractorIndex;
  }

  public void setVideoMuxerIndex(int videoMuxerIndex) {
    this.videoMuxerIndex = videoMuxerIndex;
  }

  @Override
  public String toString() {
    return StringUtils.newStringBuilder("MuxerParams{audioExtractorIndex=").append(this.audioExtractorIndex).append(", videoExtractorIndex=").append(this.videoExtractorIndex).append(", audioMuxerIndex=").append(this.audioMuxerIndex).append(", videoMuxerIndex=").append(this.videoMuxerIndex).append(", bufferSize=").append(this.bufferSize).append('}').toString();
  }
}
