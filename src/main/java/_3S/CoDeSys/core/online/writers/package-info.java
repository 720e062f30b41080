/**
 * Writers that put an {@link _3S.CoDeSys.model.types.address.AddressInfo} into the monitoring request
 * (service 3,1) and the write request (service 3,2) of {@code MonitorThread}.
 * <p>
 * The controller's layout for addresses is not known from this client; this package defines the one
 * used here (and by the stand-in controller in stubs/). Both requests hold the struct tag 0x81; its
 * first tag 0x10 carries the client id (int) and the data id (16 bytes). Then, per item:
 * <pre>
 * read:  0x14  item id (int, 1-based), size (int)           written by MonitorThread
 *        0x15  address                                     written by the AddressInfoWriter
 * write: 0x16  size (int), value length (int), value bytes  written by the AddressInfoWriter
 *        0x15  address                                     written by the AddressInfoWriter
 * </pre>
 * An address tag holds one node; nodes nest in prefix order. Every number is in the byte order of the
 * request (the transport's), texts are Latin-1 with a length in front and zeros up to 4 bytes, and the
 * tag is padded with zeros to 4 bytes.
 * <pre>
 * node:  kind (int), size in bytes (int), then by kind:
 *   1 absolute      area (int), offset (int), bit offset (int, 0xFF: no bit)
 *   2 bit           bit offset (int), base node      the controller answers the base's bytes
 *   3 compound      offset (int), base node          a member at offset from the base's address
 *   4 dereference   offset (int), base node          the base holds a pointer; offset is added to it
 *   5 array access  element size (int), count n (int), n times lower and upper bound (long, long),
 *                   base node, n index nodes
 *   6 operator      operator name (text), count n (int), n operand nodes
 *   7 constant      value (long)
 *   8 placeholder   its text (an unresolved placeholder; the controller cannot read it)
 * </pre>
 */
package _3S.CoDeSys.core.online.writers;
