/*
 * Frame holding eight opaque bytes, read as a fixed block and written after its type 27.
 */
package LantaRo;

class PathResponse extends Frame {
    public byte[] data;

    public PathResponse() {
        // frame type of PATH_RESPONSE
        this.type = 27;
    }

    @Override
    public void read(FrameBuffer reader) {
        this.data = reader.readBytes(8);
    }

    @Override
    public void write(FrameBuffer writer) {
        // The type goes first as a varint, then the data bytes.
        writer.writeVarInt(27);
        writer.writeBytes(this.data);
    }

    @Override
    public String toString() {
        return "PATH_RESPONSE: (Data: " + HexUtil.toHex(this.data) + ")";
    }
}
