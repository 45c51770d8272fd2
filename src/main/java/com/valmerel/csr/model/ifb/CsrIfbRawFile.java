package com.valmerel.csr.model.ifb;

import com.valmerel.csr.cmd.Exceptions.IfbRawFileException;
import com.valmerel.v364coresdk.utils.IBase64;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * This class handle the process to decode IFB file.
 * Comment lines start with # and every other non empty line is decoded with the given IBase64 implementation.
 * An IfbRawFileException is thrown when the content is empty.
 *
 */
public class CsrIfbRawFile {
	
	//==============================================================================================================================================================================================================================================================================
	//===========================================================PRIVATE DECLARATION===================================================================================================================================================
	//==============================================================================================================================================================================================================================================================================
	private static final String CommentLinePrefix = "#";
	private ArrayList<String> _comments;
	private ArrayList<Byte> _rawIfbData;
	private String _fileString;
	private IBase64 _base64;
	
	
	//==============================================================================================================================================================================================================================================================================
	//===========================================================CONSTRUCTOR=======================================================================================================================================================
	//==============================================================================================================================================================================================================================================================================
	/**
	 * Constructor of the CsrIfbRawFile
	 * Will throw exception if file is empty
	 * @param fileContent : Content of IFB file
	 * @param base64 : Implementation of IBase64 interface.
	 */
	//Init CTOR
	public CsrIfbRawFile(byte[] fileContent,IBase64 base64) throws IfbRawFileException {
		this._comments = new ArrayList<String>();
		this._rawIfbData = new ArrayList<Byte>();
		// The bytes are read as UTF-8 whatever the platform default is.
		this._fileString = new String(fileContent, Charset.forName("UTF-8"));
		this._base64 = base64;
		// Parsing runs inside the constructor, so an instance exists only if the whole content was
		// processed. The lists must be created before this call.
		this.decode();
		
	}
	
	//==============================================================================================================================================================================================================================================================================
	//==========================================================PUBLIC==PROPERTIES-FUNCTIONS========================================================================================================================================================
	//==============================================================================================================================================================================================================================================================================
	public ArrayList<String> getComments(){
		// Returns the stored list itself, so changes made by the caller alter this object's
		// comments.
		return this._comments;
	}	
	/**
	 * Return the Raw data of IFB file
	 * @return the decoded data as byte array
	 */
	public byte[] getRawIfbData() {
		// A new array is built on each call, so writing to it leaves the stored data unchanged.
		return convertByteListToByte(this._rawIfbData);
	}
	
	//==============================================================================================================================================================================================================================================================================
	//==========================================================PRIVATE==FUNCTIONS==================================================================================================================================================================
	//==============================================================================================================================================================================================================================================================================
	/**
	 * Decode IFB file;
	 * Detect comments and strore in list
	 * Detect Raw data and store into list and after usage, convert the into byte
	 * @throws IfbRawFileException
	 */
	private void decode() throws IfbRawFileException {
		// The string is never null, since the constructor always builds it. Only zero-length
		// content is rejected; content made only of line breaks or comments passes and leaves the
		// raw data empty.
		if (this._fileString == null || this._fileString.length() == 0) {
			throw new IfbRawFileException("stream is empty");
		}
		
		// Lines break on CRLF, LF or CR, whatever the platform running this code. Split also drops
		// trailing empty entries, so a final line break adds nothing.
		String[] lines = this._fileString.split("\\r\\n|\\r|\\n");
		for (String line : lines) {
			// SKip empty line
			if(line.length() == 0) {
				continue;
			}
			// Separate character from comments lines;
			// 1->Add to comments;
			// 2->Add to raw buffer to be decoded later;
			if (isCommentLine(line)) {
				// Only the first # is removed, so "## a " is stored as "# a".
				String comment = line.substring(1).trim();
				this._comments.add(comment);
			} else {
				// Each line is decoded on its own and its bytes are appended in file order, so the
				// raw data is the concatenation of the per-line results.
				byte[] decodedLines = this._base64.decode(line);				 
				for(byte data : decodedLines){
					this._rawIfbData.add(data);
				}				
			}
			
		}
	}
	/**
	 * Check if the line is comments
	 * @param line : line to check
	 * @return true if line start by # 
	 */
	private boolean isCommentLine(String line) {
		// Empty lines are already skipped in decode, so this guard only matters for other callers.
		if(line.length()<1)
			return false;
		
		return line.startsWith(CommentLinePrefix); 
	}
	/**
	 * Convert list of byte to byte array
	 * @param byteList
	 * @return the byte array
	 */
	private static byte[] convertByteListToByte(ArrayList<Byte> byteList){
		byte[] data = new byte[byteList.size()];
		for(int i=0; i<byteList.size(); i++){
			data[i] =byteList.get(i);
		}
		return data;
	}
	
}
