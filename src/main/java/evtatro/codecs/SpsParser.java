/*
 * Reads width and height from an H.264 sequence parameter set and locates SPS and PPS units at the
 * front of an Annex B buffer. The constructor parses at once with a bit cursor that advances
 * through ReadBit, ReadBits and the Exp-Golomb readers. Most fields are read only to move the
 * cursor and are then discarded. ExtractSpsAndPps and RewindBB are static and use absolute buffer
 * indexes.
 */
package evtatro.codecs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SpsParser {
    private static final int SIZEOF_BYTE = 8;

    private final byte[] m_pStart;
    private final Dimensions dimensions;
    private int m_nCurrentBit;

    SpsParser(byte[] sps) {
        m_pStart = sps;
        // Skip the NAL unit header byte
        m_nCurrentBit = SIZEOF_BYTE;
        dimensions = parse();
    }

    Dimensions getDimensions() {
        return dimensions;
    }

    private void SkipBits(int n) {
        m_nCurrentBit += n;
    }

    /**
     * Bits are read most significant first: bit 10 lies in byte 1, shifted right by 5.
     */
    private int ReadBit() {
        int p = m_nCurrentBit / SIZEOF_BYTE;
        int o = m_nCurrentBit % SIZEOF_BYTE + 1;

        ++m_nCurrentBit;

        return (m_pStart[p] >> (SIZEOF_BYTE - o)) & 0x01;
    }

    private int ReadBits(int n) {
        int r = 0;
        int i;
        for (i = 0; i < n; i++) {
            r |= (ReadBit() << (n - i - 1));
        }
        return r;
    }

    /**
     * Unsigned Exp-Golomb: counts leading zeros (at most 32), consumes the 1, reads that many bits
     * and adds 2^zeros - 1. Example: 00111 gives 3 + 3 = 6.
     */
    private int ReadExponentialGolombCode() {
        int r;
        int i;
        for (i = 0; (ReadBit() == 0) && (i < 32); i++) {

        }
        r = ReadBits(i);
        r += (1 << i) - 1;
        return r;
    }

    /**
     * Maps the unsigned code to a signed value: 1 to 1, 2 to -1, 3 to 2, 4 to -2.
     */
    private int ReadSE() {
        int r = ReadExponentialGolombCode();
        if ((r & 0x01) == 1)
            r = (r + 1) / 2;
        else
            r = -(r / 2);
        return r;
    }

    private Dimensions parse() {
        int profile_idc = ReadBits(8); //8 u(8)
        // Skips the constraint-flags byte and level_idc.
        SkipBits(8 + 8);

        int seq_parameter_set_id = ReadExponentialGolombCode();

        // Only these profiles carry the chroma format, bit depth and scaling fields, so the cursor
        // must step over them here.
        if (profile_idc == 100 || profile_idc == 110 || profile_idc == 122 || profile_idc == 244 || profile_idc == 44 || profile_idc == 83 || profile_idc == 86 || profile_idc == 118) {

            int chroma_format_idc = ReadExponentialGolombCode();

            if (chroma_format_idc == 3) {
                int separate_colour_plane_flag = ReadBit();
            }

            int bit_depth_luma_minus8 = ReadExponentialGolombCode();
            int bit_depth_chroma_minus8 = ReadExponentialGolombCode();
            int qpprime_y_zero_transform_bypass_flag = ReadBit();
            int seq_scaling_matrix_present_flag = ReadBit();

            // Scaling lists are walked only to advance the cursor; the first six have 16 entries
            // and the last two 64, and a next scale of 0 stops reading deltas.
            if (seq_scaling_matrix_present_flag != 0) {
                int[] seq_scaling_list_present_flag = new int[8];
                for (int i = 0; i < 8; i++) {
                    seq_scaling_list_present_flag[i] = ReadBit();
                    if (seq_scaling_list_present_flag[i] != 0) {

                        int sizeOfScalingList = (i < 6) ? 16 : 64;
                        int nextScale = 8;
                        int lastScale = 8;
                        for (int j = 0; j < sizeOfScalingList; j++) {
                            if (nextScale != 0) {
                                int delta_scale = ReadSE();
                                nextScale = (lastScale + delta_scale + 256) % 256;
                            }
                            lastScale = (nextScale == 0) ? lastScale : nextScale;
                        }

                    }
                }
            }

        }

        int log2_max_frame_num_minus4 = ReadExponentialGolombCode();

        int pic_order_cnt_type = ReadExponentialGolombCode();

        // Type 1 carries a variable count of signed offsets; other types read nothing here.
        if (pic_order_cnt_type == 0) {
            int log2_max_pic_order_cnt_lsb_minus4 = ReadExponentialGolombCode();
        } else if (pic_order_cnt_type == 1) {
            int delta_pic_order_always_zero_flag = ReadBit();
            int offset_for_non_ref_pic = ReadSE();
            int offset_for_top_to_bottom_field = ReadSE();
            int num_ref_frames_in_pic_order_cnt_cycle = ReadExponentialGolombCode();
            for (int i = 0; i < num_ref_frames_in_pic_order_cnt_cycle; i++)
                ReadSE();
        }

        int num_ref_frames = ReadExponentialGolombCode();
        int gaps_in_frame_num_value_allowed_flag = ReadBit();
        int pic_width_in_mbs_minus1 = ReadExponentialGolombCode();
        int pic_height_in_map_units_minus1 = ReadExponentialGolombCode();
        int frame_mbs_only_flag = ReadBit();
        if (frame_mbs_only_flag == 0) {
            int mb_adaptive_frame_field_flag = ReadBit();
        }

        int direct_8x8_inference_flag = ReadBit();
        int frame_cropping_flag = ReadBit();

        int frame_crop_left_offset = 0;
        int frame_crop_right_offset = 0;
        int frame_crop_top_offset = 0;
        int frame_crop_bottom_offset = 0;

        if (frame_cropping_flag != 0) {
            frame_crop_left_offset = ReadExponentialGolombCode();
            frame_crop_right_offset = ReadExponentialGolombCode();
            frame_crop_top_offset = ReadExponentialGolombCode();
            frame_crop_bottom_offset = ReadExponentialGolombCode();
        }

        // Macroblock counts times 16, doubled for field coding, minus twice each crop offset.
        // Example: width field 39 gives 640; height field 22 with frame_mbs_only 1 and bottom crop
        // 4 gives 368 - 8 = 360.
        Dimensions dimensions = new Dimensions();
        dimensions.width = ((pic_width_in_mbs_minus1 + 1) * 16) - frame_crop_left_offset * 2 - frame_crop_right_offset * 2;
        dimensions.height = ((2 - frame_mbs_only_flag) * (pic_height_in_map_units_minus1 + 1) * 16) - (frame_crop_top_offset * 2) - (frame_crop_bottom_offset * 2);

        return dimensions;
    }

    // Returns the offset of the next 00 00 00 01 start code at or after offset, or size if there is none
    private static int RewindBB(ByteBuffer buffer, int size, int offset) {
        // end keeps getInt inside size, so offsets up to size - 5 are tested. Example: with size
        // 20, offsets below 16 are scanned and 20 is returned if no start code is found.
        int end = size - 4;
        if (offset >= end) {
            return size;
        }
        while (buffer.getInt(offset) != 1) {
            if (++offset >= end) {
                return size;
            }
        }
        return offset;
    }

    // Copies up to two leading SPS/PPS NAL units (without start codes) into sps and pps
    // and returns the offset of the data that follows them
    public static int ExtractSpsAndPps(ByteBuffer buffer, int size, ByteBuffer sps, ByteBuffer pps) {
        // Sets big-endian order on the caller's buffer; reads use absolute indexes from 0, and
        // position is reset to 0 after each copy.
        buffer.order(ByteOrder.BIG_ENDIAN);
        // Returns 0, meaning no parameter sets, unless the buffer starts with a start code
        // followed by an SPS (type 7) or PPS (type 8) header.
        if (buffer.getInt(0) != 1) {
            return 0;
        }

        int type = buffer.get(4) & 0x1f;
        if (type != 7 && type != 8) {
            return 0;
        }

        // Each copy includes the one-byte NAL header and goes to the start of the target's backing
        // array, so sps and pps need arrays at least that long.
        int offset = RewindBB(buffer, size, 5);
        if (offset > 5) {
            buffer.position(4);
            if (type == 7) {
                sps.limit(offset - 4);
                buffer.get(sps.array(), 0, sps.limit());
            } else {
                pps.limit(offset - 4);
                buffer.get(pps.array(), 0, pps.limit());
            }
            buffer.position(0);

            // Example: an SPS header at 4 with 10 bytes after it puts the next start code at 15,
            // so 11 bytes are copied; a PPS header at 19 with 3 bytes puts the next at 23, copying
            // 4 bytes and returning 23.
            if (buffer.getInt(offset) == 1) {
                int nextType = buffer.get(offset + 4) & 0x1f;
                if (nextType == 7 || nextType == 8) {
                    offset += 5;
                    int nextOffset = RewindBB(buffer, size, offset);
                    if (nextOffset > offset) {
                        // offset - 1 is the second unit's header byte, so its length is nextOffset
                        // - offset + 1.
                        buffer.position(offset - 1);
                        if (nextType == 7) {
                            sps.limit(nextOffset - offset + 1);
                            buffer.get(sps.array(), 0, sps.limit());
                        } else {
                            pps.limit(nextOffset - offset + 1);
                            buffer.get(pps.array(), 0, pps.limit());
                        }
                        buffer.position(0);
                    }
                    offset = nextOffset;
                }
            }
        }
        return offset;
    }

    static class Dimensions {
        int width;
        int height;
    }
}
