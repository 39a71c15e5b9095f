/*
 * Holds one VCard from the ez-vcard library and nothing else.
 */
package com.welmevik.app.ui

import ezvcard.VCard

class OpenVCardContextMenu(val vCard: VCard)
