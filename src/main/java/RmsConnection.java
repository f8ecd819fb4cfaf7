/**
 * Byte-record storage used as open, then get or set, then close.
 */
public interface RmsConnection {
	
	public void open();
	public byte[] get();
	public void set(byte[] data);
	public void close();
	
}
