/*
 * Decodes the binary netlogon reply of an LDAP ping into a NetlogonResponse. The constructor wraps
 * the bytes as a little-endian Netty buffer. parse then reads the fixed header, the GUID and eight
 * compressed DNS-style names in order. After those come the optional IP address and next closest
 * site name, each read only when its flag is set in the ntVerFlags given to the constructor. The
 * trailing version and token bytes are left unread. parse advances the buffer's reader index, so a
 * second call on the same instance starts where the first stopped.
 */
package com.vmware.horizon.directory.ldap.dc.commons;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.CharsetUtil;

import java.nio.ByteOrder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetlogonResponseParser {

   private static final Logger logger = LoggerFactory.getLogger(NetlogonResponseParser.class);

   private static final int SOCK_ADDR_AND_SIZE_BYTE_COUNT = 17; // one size + 16 IpV6 bytes
   private static final int VERSION_AND_TOKEN_BYTE_COUNT = 8; // 4-byte NT version plus two 2-byte tokens

   /**
    * These must match the flags sent in the request, since they decide which optional sections
    * parse expects.
    */
   private int ntVerFlags;
   private ByteBuf buffer = null;
   private NetlogonResponse response = null;

   public NetlogonResponseParser(final int ntVerFlags, final byte[] bytes) {
      this.ntVerFlags = ntVerFlags;
      final ByteBuf bigEndianBuffer = Unpooled.wrappedBuffer(bytes);
      buffer = bigEndianBuffer.order(ByteOrder.LITTLE_ENDIAN);// the response is read in little endian order
      response = new NetlogonResponse();
   }

   public NetlogonResponse parse() throws Exception {
      // read opcode
      response.setOpcode(buffer.readShort());
      // read sbz
      buffer.readShort();
      // read flags
      response.setFlags(buffer.readInt());

      // read domain guid
      byte[] domainGuid = new byte[16];
      // readBytes fills all 16 bytes or throws, so a truncated reply fails here rather than
      // yielding a short GUID.
      buffer.readBytes(domainGuid);
      response.setDomainGuid(domainGuid);

      // read dns forest name
      String dnsForestName = readRfc1035CompressedString(buffer);
      // Each call leaves the reader index just past its name, so the order of these reads must
      // match the wire order.
      response.setDnsForestName(dnsForestName);

      // read dns domain name
      String dnsDomainName = readRfc1035CompressedString(buffer);
      response.setDnsDomainName(dnsDomainName);

      // read dns host name
      String dnsHostName = readRfc1035CompressedString(buffer);
      response.setDnsHostName(dnsHostName);

      // read netbios domain name
      String netbiosDomainName = readRfc1035CompressedString(buffer);
      response.setNetbiosDomainName(netbiosDomainName);

      // read netbios computer name
      String netbiosComputerName = readRfc1035CompressedString(buffer);
      response.setNetbiosComputerName(netbiosComputerName);

      // read user name
      String userName = readRfc1035CompressedString(buffer);
      response.setUserName(userName);

      // read dc site name
      String dcSiteName = readRfc1035CompressedString(buffer);
      response.setDcSiteName(dcSiteName);

      // read client site name
      String clientSiteName = readRfc1035CompressedString(buffer);
      response.setClientSiteName(clientSiteName);

      // The IP block is a size byte plus 16 address bytes, so it is read only when at least 25
      // bytes remain: 17 for the block plus the trailing 8. Exactly 8 remaining means the block is
      // absent, while 9 to 24 is logged as unexpected and skipped.
      if ((ntVerFlags & NetlogonConstants.NETLOGON_NT_VERSION_5EX_WITH_IP) != 0) {
         int readableBytes = buffer.readableBytes();
         if (readableBytes == VERSION_AND_TOKEN_BYTE_COUNT) {
            logger.debug("Response from {} doesn't contain an IP address.", dnsHostName);
         }
         else if (readableBytes < SOCK_ADDR_AND_SIZE_BYTE_COUNT + VERSION_AND_TOKEN_BYTE_COUNT) {
            logger.warn("Response from {} doesn't contain an IP address. Unexpected bytes remaining {}.",
                  dnsHostName,
                  readableBytes);
         }
         else {
            // All 16 address bytes are read, whatever the size byte says.
            byte dcSockAddrSize = buffer.readByte();
            response.setDcSockAddrSize(dcSockAddrSize);

            byte[] dcSockAddr = new byte[16];
            buffer.readBytes(dcSockAddr);
            response.setDcSockAddr(dcSockAddr);
         }
      }

      if ((ntVerFlags & NetlogonConstants.NETLOGON_NT_VERSION_WITH_CLOSEST_SITE) != 0) {
         int readableBytes = buffer.readableBytes();
         // Anything beyond the trailing 8 bytes is taken as a name. For example, with 14 bytes
         // left, a 6-byte encoded name is read and 8 remain.
         if (readableBytes > VERSION_AND_TOKEN_BYTE_COUNT) {
            String nextClosestSiteName = readRfc1035CompressedString(buffer);
            response.setNextClosestSiteName(nextClosestSiteName);
         } else if (readableBytes == VERSION_AND_TOKEN_BYTE_COUNT) {
            logger.debug("Response from {} doesn't contain next closest site.", dnsHostName);
         } else {
            logger.warn("Response from {} doesn't contain next closest site. Unexpected bytes remaining {}.",
                        dnsHostName,
                        readableBytes);
         }
      }

      return response;
   }

   /**
    * Reads a DNS-style name made of length-prefixed labels ending in a zero byte, following
    * two-byte compression pointers whose top two bits are set. For example, 4 c o r p 7 e x a m p
    * l e 0 gives corp.example, and null is returned when no label was read. Each pointer must
    * point before the previous limit, so jumps only move backwards and cannot loop. After a
    * pointer, the reader index is put back just past the first pointer, so the next field reads
    * from the right place.
    */
   private static String readRfc1035CompressedString(final ByteBuf buf) {
      int position = -1;
      // compression pointers must refer to data before the segment being read
      int limit = buf.readerIndex();
      StringBuilder name = new StringBuilder();
      // The loop also stops if the buffer runs out before a zero length byte.
      int len = buf.readUnsignedByte();

      while (buf.isReadable() && len != 0) {
         boolean pointer = (len & 0xc0) == 0xc0;
         if (pointer) {
            // The low six bits of the first byte and the whole second byte form a 14-bit offset
            // from the buffer start; for example, 0xC0 0x0C gives 12.
            int offset = (len & 0x3f) << 8 | buf.readUnsignedByte();
            if (offset >= limit) {
               throw new IllegalArgumentException("Invalid compression pointer " + offset + " in netlogon response");
            }
            // Only the first pointer's return spot is kept; later jumps in the chain must not
            // overwrite it.
            if (position == -1) {
               position = buf.readerIndex();
            }
            limit = offset;
            buf.readerIndex(offset);
         } else {
            // Labels are decoded as UTF-8 and each is followed by a dot; the final dot is trimmed
            // at the end.
            name.append(buf.toString(buf.readerIndex(), len, CharsetUtil.UTF_8)).append(".");
            buf.skipBytes(len);
         }
         len = buf.readUnsignedByte();
      }
      if (position != -1) {
         buf.readerIndex(position);
      }

      if (name.length() == 0) {
         return null;
      }
      return name.substring(0, name.length() - 1);
   }
}
