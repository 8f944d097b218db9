/*
 * Two values telling MIFARE key A apart from key B.
 */
package br.com.calnolio.selvetix.hal.api.mifare

enum class MifareKeyType { KEY_A, KEY_B }
