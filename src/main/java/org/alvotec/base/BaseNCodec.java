package org.alvotec.base;

import java.util.Arrays;

/**
 * Shared buffering for Base-N codecs. Subclasses write output into a CodecState buffer; the public
 * encode/decode methods read it back out.
 */
public abstract class BaseNCodec {

  protected final byte pad = '=';

  private final int unencodedBlockSize;

  private final int encodedBlockSize;

  protected final int lineLength;

  private final int chunkSeparatorLength;

  protected BaseNCodec(final int unencodedBlockSize, final int encodedBlockSize,
      final int lineLength, final int chunkSeparatorLength) {
    this.unencodedBlockSize = unencodedBlockSize;
    this.encodedBlockSize = encodedBlockSize;
    final boolean useChunking = lineLength > 0 && chunkSeparatorLength > 0;
    // Chunking applies only when both lineLength and the separator length are positive, otherwise
    // lineLength is 0. The length is rounded down to whole encoded blocks: 77 with blocks of 4
    // gives 76.
    this.lineLength = useChunking ? lineLength / encodedBlockSize * encodedBlockSize : 0;
    this.chunkSeparatorLength = chunkSeparatorLength;
  }

  /**
   * The first call allocates the default size and resets both positions. Later calls double the
   * capacity and keep the existing bytes.
   */
  private byte[] ensureBufferSize(CodecState context) {
    if (context.buffer == null) {
      context.buffer = new byte[getDefaultBufferSize()];
      context.pos = 0;
      context.readPos = 0;
    } else {
      context.buffer = Arrays.copyOf(context.buffer, context.buffer.length * 2);
    }
    return context.buffer;
  }

  protected int getDefaultBufferSize() {
    return 8192;
  }

  int available(CodecState context) {
    if (context.buffer != null) {
      // Bytes written but not yet read back.
      return context.pos - context.readPos;
    }
    return 0;
  }

  abstract void encode(byte[] in, int inPos, int inAvail, CodecState context);

  protected abstract boolean isInAlphabet(byte octet);

  protected byte[] getBuffer(int minCapacity, CodecState context) {
    if (context.buffer == null || context.buffer.length < context.pos + minCapacity) {
      return ensureBufferSize(context);
    }
    return context.buffer;
  }

  abstract void decode(byte[] in, int inPos, int inAvail, CodecState context);

  /**
   * Decodes a byte[] containing characters in the Base-N alphabet.
   *
   * @param pArray A byte array containing Base-N character data
   * @return a byte array containing binary data
   */
  public byte[] decode(byte[] pArray) {
    // Null and empty input come back as the same reference, not a new array.
    if (pArray == null || pArray.length == 0) {
      return pArray;
    }
    final CodecState context = new CodecState();
    decode(pArray, 0, pArray.length, context);
    // An inAvail of -1 tells the subclass that input has ended, so it can finish any partial
    // block.
    decode(pArray, 0, -1, context); // Notify decoder of EOF.
    // The context is fresh, so all output lies in [0, pos).
    final byte[] result = new byte[context.pos];
    readResults(result, 0, result.length, context);
    return result;
  }

  int readResults(byte[] b, int bPos, int bAvail, CodecState context) {
    if (context.buffer != null) {
      final int len = Math.min(available(context), bAvail);
      System.arraycopy(context.buffer, context.readPos, b, bPos, len);
      context.readPos += len;
      // Once everything has been read, the buffer is dropped. The next write allocates again, and
      // reads return 0, or -1 after EOF.
      if (context.readPos >= context.pos) {
        context.buffer = null;
      }
      return len;
    }
    return context.eof ? -1 : 0;
  }

  /**
   * Encodes a byte[] containing binary data, into a byte[] containing characters in the alphabet.
   *
   * @param pArray a byte array containing binary data
   * @return A byte array containing only the basen alphabetic character data
   */
  public byte[] encode(final byte[] pArray) {
    // Null and empty input come back unchanged.
    if (pArray == null || pArray.length == 0) {
      return pArray;
    }
    final CodecState context = new CodecState();
    encode(pArray, 0, pArray.length, context);
    encode(pArray, 0, -1, context); // Notify encoder of EOF.
    final byte[] buf = new byte[context.pos - context.readPos];
    readResults(buf, 0, buf.length, context);
    return buf;
  }

  protected boolean containsAlphabetOrPad(byte[] arrayOctet) {
    if (arrayOctet == null) {
      return false;
    }
    for (byte element : arrayOctet) {
      // The pad byte counts as a match even though it is not in the alphabet.
      if (pad == element || isInAlphabet(element)) {
        return true;
      }
    }
    return false;
  }
}
