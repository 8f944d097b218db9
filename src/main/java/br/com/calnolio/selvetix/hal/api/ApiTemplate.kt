package br.com.calnolio.selvetix.hal.api

/**
 * Common base of the HAL device APIs.
 */
abstract class ApiTemplate
