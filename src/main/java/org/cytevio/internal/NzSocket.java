package org.cytevio.internal;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.cytevio.datasource.NzDatasource;

/**
 * Class that wraps the TCP socket and IO interfaces.
 */
public class NzSocket {
	private Socket socket;
	private InputStream in;
	private BufferedOutputStream out;
	
	private final NzDatasource datasource;
	
	public NzSocket(NzDatasource datasource) {
		this.datasource = datasource;
	}
	
	/**
	 * Open a connection
	 * @throws IOException 
	 */
	public void open() throws IOException {
		String host = datasource.getHost();
		int port = datasource.getPort();
		Socket socket = new Socket(host, port);
		// Disables Nagle's algorithm so short protocol messages are sent without delay.
		socket.setTcpNoDelay(true);
		refreshStreams(socket);
	}
	/**
	 * initialize the streams for the socket
	 * @param socket
	 * @throws IOException
	 */
	public void refreshStreams(Socket socket) throws IOException{
		// Both streams are replaced; anything buffered in the previous ones is not carried over.
		int buffSize = datasource.getSocketBufferSize();
		in = new BufferedInputStream(socket.getInputStream(), buffSize); 
		out = new BufferedOutputStream(socket.getOutputStream(), buffSize);
		this.socket = socket;
	}
	
	/**
	 * Send an integer to the back end, most significant byte first.
	 * @param i
	 * @param size
	 * @throws IOException
	 */
	public void sendInt(int i, int size) throws IOException{
		// Writes the low size bytes, most significant first: sendInt(258, 4) sends 00 00 01 02. i
		// >>= 8 keeps the sign, so with size above 4 a negative i pads with 0xFF.
		byte[] buf = new byte[size];
		while(size-- > 0){
			buf[size] = (byte)(i & 0xff);
			i >>= 8;
		}
		sendBytes(buf);
	}
	
	/**
	 * Send an character to the back end.
	 * @param val
	 * @throws IOException
	 */
	public void sendChar(char val) throws IOException{
		// OutputStream.write(int) keeps only the low 8 bits, so chars above 0xFF are truncated.
		out.write(val);
	}
	
	/**
	 * Send an byte to the back end.
	 * @param b
	 * @throws IOException
	 */
	public void sendByte(byte b) throws IOException{
		out.write(b);
	}
	
	/**
	 * Send bytes to the back end.
	 * @param bs
	 * @throws IOException
	 */
	public void sendBytes(byte[] bs) throws IOException{
		out.write(bs);
	}
	
	/**
	 * Send bytes to the back end with padding
	 * @param bs
	 * @param len
	 * @throws IOException
	 */
	public void sendBytes(byte[] bs, int len) throws IOException{
		sendBytes(bs, 0, len);
	}
	
	/**
	 * Send bytes to the back end with padding
	 * @param bs
	 * @param off
	 * @param len
	 * @throws IOException
	 */
	public void sendBytes(byte[] bs, int off, int len) throws IOException{
		// Sends exactly len bytes: the array is cut at len, or padded with zeros when fewer than
		// len remain after off. A 3-byte array with off 0 and len 5 sends 3 bytes and 2 zeros.
		out.write(bs, off, (bs.length - off) < len ? bs.length - off : len);
		if((bs.length - off) < len){
			for(int count = bs.length - off; count < len; count++){
				out.write(0);
			}
		}
	}
	
	/**
	 * Receive raw byte
	 * @return received value
	 * @throws IOException
	 */
	public byte receiveByte() throws IOException{
		// End of stream (-1) comes back as (byte)-1, the same as a 0xFF data byte.
		return (byte)in.read();
	}
	
	/**
	 * Receive a single raw value from the stream.
	 * @return
	 * @throws IOException
	 */
	public int receiveInt() throws IOException{
		// Returns 0 to 255, or -1 at end of stream.
		return in.read();
	}
	
	public char receiveChar() throws IOException{
		return (char)receiveByte();
	}
	
	/**
	 * Receive integers as little endian
	 * @param len
	 * @return
	 * @throws IOException
	 */
	public int receiveInt(final int len) throws IOException{
		// Little-endian: bytes 01 02 give 0x0201 = 513. len should not exceed 4, since Java int
		// shifts are taken modulo 32.
		int n = 0;
		int b;
		for(int i = 0; i < len; i++){
			b = in.read();
			if (b < 0){
				throw new IOException("The action you have attempted has caused the back end to close the connection.");
			}
			n |= b << (8 * i);
		}
		return n;
	}
	
	/**
	 * Receive integers as big endian
	 * @param len
	 * @return
	 * @throws IOException
	 */
	public int receiveIntR(final int len) throws IOException{
		// Big-endian: bytes 01 02 give 0x0102 = 258.
		int n = 0;
		int b;
		for(int i = 0; i < len; i++){
			b = in.read();
			
			if (b < 0){
				throw new IOException("The action you have attempted has caused the back end to close the connection.");
			}
			n = (n << 8) | b;
		}
		return n;
	}
	
	/**
	 * 
	 * @param len
	 * @return
	 * @throws IOException
	 */
	public byte[] receiveBytes(int len) throws IOException{
		byte[] bs = new byte[len];
		receiveBytes(bs, 0, len);
		return bs;
	}
	
	/**
	 * Receive bytes from the back-end
	 * @param b to store the results at
	 * @param off from where to keep them in b
	 * @param len the length of the string
	 * @return number of bytes actual received
	 * @throws IOException
	 */
	public int receiveBytes(byte[] b, int off, int len) throws IOException{
		int s, w;
		// read may return fewer bytes than asked, so this loops until len bytes arrive; end of
		// stream throws. The return value is always len.
		for(s = 0; s < len; s += w){
			w = in.read(b, off + s, len - s);
			if (w < 0){
				throw new IOException("The action you have attempted has caused the back end to close the connection.");
			}
		}
			
		return s;
	}
	
	public void flush() throws IOException{
		out.flush();
	}
	

	public void close() throws IOException {
		in.close();
		out.close();
		socket.close();
	}
	
	/**
	 * Is there a data to be received.
	 * @param qTimeout
	 * @return
	 * @throws IOException
	 */
	public boolean isDataAvailable(long qTimeout) throws IOException{
		if (in.available() > 0){
			return true;
		}
		try{
			// The byte read under mark is put back by reset for the next reader. The finally
			// restores the timeout to 0, meaning wait indefinitely. At end of stream read returns
			// -1 without timing out, so this reports true.
			in.mark(1);
			// qTimeout is in milliseconds and cast to int; 0 would wait indefinitely.
			socket.setSoTimeout((int)qTimeout);
			in.read();
			return true;
		}catch(SocketTimeoutException e){
			return false;
		}finally{
			in.reset();
			socket.setSoTimeout(0);
		}
	}
	
	/**
	 * Reset Socket.
	 * @throws IOException 
	 */
	public void resetSocket() throws IOException{
		// Request layout: 'P', the id as a 4-byte big-endian int, a single space, then a NUL
		// terminator.
		int resetId = 1;
		sendChar('P');
		sendInt(resetId,4);
		sendBytes(" ".getBytes());
		sendChar('\0');
		flush();
		boolean isResetRequestApproved = false;
		int resetRequestId;
		int msgLen;
		// Blocks until the reset completes; no timeout is set here.
		while(true){
			// Each reply starts with a type char, a 4-byte big-endian id and a 4-byte length.
			char c = receiveChar();
			resetRequestId = receiveIntR(4);
			msgLen = receiveIntR(4);
			
			switch (c) {
			case 'I':
				// valid reset request sent.
				receiveChar(); // to avoid protocol chars being in byte buffer
				if (resetRequestId == resetId)
					isResetRequestApproved = true;
				break;

			case 'Z':
				// 'Z' ends the loop only after a matching 'I'. Otherwise it falls through, and its
				// msgLen bytes are skipped like any other message.
				if (isResetRequestApproved && resetRequestId == resetId){
					return;
					
				}
			default:
				receiveBytes(msgLen);
			}
		}
	}
	
	public Socket getSocket() {
		return socket;
	}
	
}
