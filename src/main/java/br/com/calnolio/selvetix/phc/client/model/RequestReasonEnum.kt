package br.com.calnolio.selvetix.phc.client.model

/**
 * Why the hosts of a service are asked for again: a host could not be reached, or stopped
 * answering.
 */
enum class RequestReasonEnum { COMMUNICATION_FAILURE, CONNECTION_FAILURE }
