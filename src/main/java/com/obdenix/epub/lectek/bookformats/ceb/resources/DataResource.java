/*
 * Parses one content entry of the data block. readMappingTable reads its header fields and
 * registers it by name, and readBodyContent then loads its bytes. An entry that is charged and is
 * HTML or SMIL, in an encrypted file, is handed with its key to the DRM decryption callback, which
 * must be set beforehand. All other entries are read as plain bytes by Resource.
 */
package com.obdenix.epub.lectek.bookformats.ceb.resources;

import com.obdenix.epub.lectek.bookformats.ceb.blocks.DataBlock;
import com.obdenix.epub.lectek.bookformats.ceb.blocks.FileFormatDescBlock;
import com.obdenix.epub.lectek.bookformats.ceb.util.FormatTransfer;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 描述：DataContent 区的实例 映射表
 */
public class DataResource extends Resource {
	/**
	 * 是否为收费内容
	 */
	private boolean isCharged = false;

	private String chargeId;

	private DataBlock mDataBlock;

	
	public DataResource(DataBlock block, short id) {
		super(block, id);
		this.mDataBlock = block;
	}

	
	
	
	@Override
	public void readMappingTable(DataInput in) throws IOException {
		this.id = FormatTransfer.reverseShort(in.readShort());
		// 是否压缩 0：未压缩；1：压缩。
		if (in.readByte() == 1)
			this.setCompressed(true); // 被压缩
		else
			this.setCompressed(false); // 没有被压缩
		in.readByte();

		byte chargedFlag = in.readByte();
		if (chargedFlag == 0x01) {
			isCharged = true;
		} else if (chargedFlag == 0x00) {
			isCharged = false;
		}
		byte[] chardId = new byte[24];
		in.readFully(chardId);
		chargeId = new String(chardId);

		// Unlike DataIndexResource, this adds the plain-minus-encrypted mapping-table length
		// difference to the offset whether or not the file is encrypted.
		int deString = mDataBlock.plainTextMappingTableLength
				- mDataBlock.encryptTextMappingTableLength;

		offset = FormatTransfer.reverseInt(in.readInt()) + deString;
		this.contentLength = FormatTransfer.reverseInt(in.readInt());
		this.nameLength = FormatTransfer.reverseShort(in.readShort());
		if (this.nameLength < 0) {
			throw new IOException("Invalid name length: " + this.nameLength);
		}
		byte[] tmp = new byte[this.nameLength];
		in.readFully(tmp);
		this.name = new String(tmp);
		// Registers the entry under its name, in addition to the id that the constructor
		// registered.
		block.addResource(this.name, this);
	}

	@Override
	public void readBodyContent(DataInput in) throws Exception {
		if (FileFormatDescBlock.isEncrypt() && isCharged && isSmilOrHtml()) { // 收费且加密
			in.readByte();
			

			byte ContentTypeLength = in.readByte();
			byte HeadersLength = in.readByte();
			byte[] Content_typetmp = new byte[checkLength(ContentTypeLength, Byte.MAX_VALUE)];

			in.readFully(Content_typetmp);
			String ContentType = new String(Content_typetmp, "UTF-8");
			byte[] headtmp = new byte[checkLength(HeadersLength, Byte.MAX_VALUE)];

			in.readFully(headtmp);
			String Headers = new String(headtmp, "UTF-8");

			/** 备份 */
			RandomAccessFile ras = (RandomAccessFile) in;
			// This path needs the input to be a RandomAccessFile because it seeks, so any other
			// DataInput fails the cast above.
			long CurrentPostion = ras.getFilePointer();

			/** 计算 ，加密包头(变量头部)长度 */
			byte[] buff = new byte[32];
			// Reads 32 bytes and then seeks back, so at least 32 bytes must remain. uintvarCount
			// returns the decoded value and the number of bytes it used; if the field takes 2
			// bytes, the next field starts at CurrentPostion + 2.
			ras.readFully(buff); // 假设 uintvar 字段小于32字节.
			long[] PlainTextLengtnAndVar_length = FormatTransfer
					.uintvarCount(buff);
			long PlainTextLengtn = PlainTextLengtnAndVar_length[0];

			long headLength = CurrentPostion
					+ (int) PlainTextLengtnAndVar_length[1];
			ras.seek(headLength);

			/** 计算 ，加密包体content 长度 */
			byte[] buff2 = new byte[32];
			ras.readFully(buff2); // 假设 uintvar 字段小于32字节.
			long[] EncTextLengthAndVar_length = FormatTransfer
					.uintvarCount(buff2);
			long EncTextLength = EncTextLengthAndVar_length[0];

			ras.seek(headLength + (int) EncTextLengthAndVar_length[1]);

			byte[] plainTexttmp = new byte[checkLength(PlainTextLengtn,
					ras.length() - ras.getFilePointer())];
			in.readFully(plainTexttmp);
			String PlainText = new String(plainTexttmp, "UTF-8");

			byte[] key = new byte[16];
			in.readFully(key);
			// The encrypted length includes the 16-byte key just read, so the ciphertext is 16
			// bytes shorter; a length of 1040 gives 1024 bytes.
			byte[] inByte = new byte[checkLength(EncTextLength - 16,
					ras.length() - ras.getFilePointer())];
			in.readFully(inByte);

			if (decryInterface != null) {
				this.content = decryInterface.decryption(key, inByte);
			} else {
				throw new Exception("请设置DRM解密接口 DRMDecryInterface");
			}
		} else {
			super.readBodyContent(in);
		}
	}

	/**
	 * Returns length as an int after rejecting negative values and values beyond what remains, so
	 * a corrupt length cannot cause a huge allocation.
	 */
	private static int checkLength(long length, long remaining) throws IOException {
		if (length < 0 || length > remaining) {
			throw new IOException("Invalid length: " + length);
		}
		return (int) length;
	}

	public boolean isCharged() {
		return isCharged;
	}

	public void setCharged(boolean isCharged) {
		this.isCharged = isCharged;
	}

	public String getChargeId() {
		return chargeId;
	}

	@Override
	public boolean isCompressed() {
		return false;
	}

	@Override
	public boolean isEncryptioned() {
		return false;
	}

	@Override
	public void recycle() {
		// Closes and drops the content stream; if close fails, the error is ignored and the field
		// is still cleared.
		if (content != null) {
			try {
				content.close();
			} catch (IOException e) {
				
			} finally{
				content = null;
			}
		}
	}
}
