/*
 * Keeps only the programmes whose originApp equals ORIGIN_RAFFLES_FIESTA.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_program

import com.garmelin.singsys.dow.data.model.HealthProgram

/** The Raffles Fiesta's programmes. */
class RafflesFiestaFragment : ProgramListPage() {
    override fun belongs(program: HealthProgram): Boolean = program.originApp == ORIGIN_RAFFLES_FIESTA
}
