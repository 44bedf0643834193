package org.alvotec.base;

/**
 * Working state of one encode or decode run of a BaseNCodec: the output buffer, the write and
 * read positions in it, and whether the input has ended.
 */
class CodecState {

  byte[] buffer;

  int pos;

  int readPos;

  boolean eof;
}
